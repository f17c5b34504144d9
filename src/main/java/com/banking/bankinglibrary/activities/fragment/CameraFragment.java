/*
 * Takes a picture of one side of a check and hands it to AlvetecImageProcessorService, then stores
 * the processed images on a deposit item. The view is only a shutter button. takePicture reads the
 * side and item index from the arguments, keeps the picture bytes in the static imageData,
 * registers a listener on UserSession and starts the service. The result is handled on the main
 * thread: the listener is cleared, the errors are gathered, the images go to DepositModel at that
 * index and the host is told. The host activity must implement CameraCallback, because it is cast
 * to that type.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.device.CameraDevice;
import camera.instruction.CameraCallback;
import executors.AppExecutors;
import session.UserSession;

/**
 * Takes the picture of one side of a check and has AlvetecImageProcessorService process it; the processed
 * images and their errors land on the selected check of the deposit, and the host (a CameraCallback) hears of
 * it. In auto mode the picture is taken as soon as the camera shows.
 */
public class CameraFragment extends Fragment {

    /**
     * The argument keys; ARG_INDEX picks the deposit item that receives the images.
     */
    public static final String ARG_FRONT = "front";
    public static final String ARG_AUTO = "auto";
    public static final String ARG_INDEX = "index";
    /**
     * Sent as the KEY_CHECK_SIDE extra to tell the service which side the picture shows.
     */
    public static final int SIDE_FRONT = 1001;
    public static final int SIDE_BACK = 1002;

    /**
     * Static, so the last picture outlives the fragment and is shared by every instance until it
     * is replaced.
     */
    private static byte[] imageData;

    public static byte[] getImageData() {
        return imageData;
    }

    public static void setImageData(byte[] data) {
        imageData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button shutter = new Button(requireContext());
        shutter.setId(R.id.buttonTakePicture);
        shutter.setText(R.string.rdc_take_picture);
        shutter.setOnClickListener(v -> takePicture());
        // post runs the capture after the view is queued and attached, not inside onCreateView;
        // arguments must be present, as they are read without a check.
        if (getArguments().getBoolean(ARG_AUTO)) {
            shutter.post(this::takePicture);
        }
        return shutter;
    }

    private void takePicture() {
        boolean front = getArguments().getBoolean(ARG_FRONT);
        int index = getArguments().getInt(ARG_INDEX);
        byte[] picture;
        // On an IOException the host gets onCaptureFailed, and no listener or service is started;
        // imageData keeps the previous picture.
        try {
            picture = CameraDevice.takePicture();
        } catch (IOException e) {
            ((CameraCallback) requireActivity()).onCaptureFailed();
            return;
        }
        setImageData(picture);
        Activity activity = requireActivity();
        // The listener is registered before the service starts, so the result cannot arrive
        // unheard. The result is moved to the main thread for the model update and the callback.
        // The activity is captured now, so the handling needs no attached fragment.
        UserSession.getInstance().setImageProcessListener(result ->
                AppExecutors.getInstance().mainThread().execute(() -> onImageProcessed(activity, result, front, index)));
        Intent intent = new Intent(activity, AlvetecImageProcessorService.class)
                .putExtra("KEY_CHECK_SIDE", front ? SIDE_FRONT : SIDE_BACK);
        // Only bounds are decoded, not pixels; a 1600x1200 picture gives the rect {0, 0, 1600,
        // 1200}. The front is sent without a rect.
        if (!front) {
            // The back is looked for in the whole picture.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
            intent.putExtra("KEY_RECT_CHECK", new int[]{0, 0, bounds.outWidth, bounds.outHeight});
        }
        activity.startService(intent);
    }

    private static void onImageProcessed(Activity activity, Intent result, boolean front, int index) {
        // Cleared first, so a later result cannot run this handler again with this side and index.
        UserSession.getInstance().setImageProcessListener(null);
        String[] names = result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the add
        // below would throw; a missing array gives an empty list.
        List<String> errors = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        // The mere presence of KEY_IMAGE_PROCESS_ERROR, whatever its value, adds "OutOfMemory".
        if (result.hasExtra("KEY_IMAGE_PROCESS_ERROR")) {
            errors.add("OutOfMemory");
        }
        byte[] bw = result.getByteArrayExtra("KEY_IMAGE_DATA");
        // The additional image is read only when the main image exists; otherwise both images are
        // stored as null, and the errors are still stored.
        DepositModel.getInstance().setItemImages(index, front, bw,
                bw == null ? null : result.getByteArrayExtra("KEY_ADDITIONAL_IMAGE_DATA"), errors);
        ((CameraCallback) activity).onCaptureComplete();
    }
}

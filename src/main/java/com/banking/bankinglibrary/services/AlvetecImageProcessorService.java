package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.alvetec.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import listeners.ImageProcessListener;
import rdc.RdcProperties;
import session.UserSession;

/**
 * Started service that decodes the check picture handed over by CameraFragment and runs
 * ImageProcessing on a worker thread. It then reports the result intent to the session's
 * ImageProcessListener and stops itself.
 */
public class AlvetecImageProcessorService extends Service
{

    /**
     * Picture data
     */
    public byte[] imageData;
    public Bitmap processedBitmap;

    public ImageProcessing imageProcessing;
    /**
     * Indicate's which side of the check has been picked
     */
    public int checkSide;
    /**
     * User defined check rect, used when processing the back side of the
     * check
     */
    public Rect checkRect;
    public RdcProperties settings;

    public AlvetecImageProcessorService()
    {
    }

    /**
     * Returns null, so the service cannot be bound and only runs through start requests.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        handleStart(intent);
    }

    /**
     * Does not call super, so the framework's default routing to onStart is skipped and
     * handleStart runs once per start request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        handleStart(intent);
        return START_STICKY_COMPATIBILITY;
    }

    public final void handleStart(Intent intent)
    {
        // The picture bytes come from a static holder, which is cleared right after so it no
        // longer keeps the picture alive.
        imageData = CameraFragment.getImageData();
        settings = (RdcProperties) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        CameraFragment.setImageData(null);
        // 1001 is the front side, and 1002 also reads the user defined check rect. A missing extra
        // gives 0, which is neither, and leaves checkRect as it was.
        checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 0);
        imageProcessing = new ImageProcessing(checkSide == CameraFragment.SIDE_FRONT);
        if (checkSide == CameraFragment.SIDE_BACK)
        {
            // For 1002 the intent must carry an int array of at least four values in left, top,
            // right, bottom order, or this throws.
            int[] rect = intent.getIntArrayExtra("KEY_RECT_CHECK");
            checkRect = new Rect(rect[0], rect[1], rect[2], rect[3]);
        }
        Utils.log("onStart", "onStart");
        startProcessing();

    }

    /**
     * Starts background thread to process check picture. Once process is done
     * the result intent is passed to the registered image process listener.
     */
    public final void startProcessing()
    {
        // The listener is called on this worker thread. stopSelf is reached on every path,
        // including failures caught below.
        Thread t = new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                Intent intent = new Intent();
                intent.putExtra("KEY_CHECK_SIDE", checkSide);
                // The error list belongs to the shared settings object and is cleared for each
                // run, so its entries after processing are this picture's errors.
                ArrayList<String> vertifyError = settings.getVertifyErrors();
                vertifyError.clear();

                try
                {
                    Utils.log("processImage", "processImage");
                    Bitmap originalBmpImg = null;
                    Bitmap scaledBitmap = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    originalBmpImg = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                    // Drop the encoded bytes once decoded, so only the bitmap stays in memory
                    // while processing.
                    imageData = null;
                    CameraFragment.setImageData(null);
                    System.gc();

                    boolean isFront = (checkSide == CameraFragment.SIDE_FRONT);

                    /**
                     * Run vertify image processing; the back side of the
                     * check also passes the user defined check rect.
                     */
                    RectF crop = settings.getCropRect();
                    Rect sideRect = settings.getSideRect();
                    Point points[] = new Point[4];

                    // The front side passes no check rect. The same points array and error list go
                    // to both calls.
                    Bitmap updateBmp = imageProcessing.g(originalBmpImg, points, vertifyError, isFront ? null : checkRect, crop, sideRect);

                    // If either call returns null, no image data is added, and the listener gets
                    // only the side and any listed errors.
                    if (updateBmp != null)
                    {
                        scaledBitmap = imageProcessing.h(updateBmp, points, vertifyError, isFront ? null : checkRect);
                    }
                    if (scaledBitmap != null)
                    {
                        if (vertifyError.size() == 0)
                        {
                            imageProcessing.e(scaledBitmap);
                        }
                        /**
                         * vertify processed image without any error
                         */
                        if (vertifyError.size() == 0)
                        {
                            processedBitmap = imageProcessing.f(vertifyError);

                            // "UpsideDown" is removed so it is not reported as an error, and the
                            // JPEG is rotated 180 degrees instead.
                            if (vertifyError.contains("UpsideDown"))
                            {
                                vertifyError.remove("UpsideDown");
                                Matrix matrix = new Matrix();
                                matrix.postRotate(180);
                                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                            }

                            if (scaledBitmap != null)
                            {
                                /**
                                 * Image processed correctly
                                 */
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // The JPEG at quality 30 goes under KEY_ADDITIONAL_IMAGE_DATA,
                                // separate from the processed image under KEY_IMAGE_DATA.
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                                intent.putExtra("KEY_ADDITIONAL_IMAGE_DATA", stream.toByteArray());
                            } else
                            {
                                /**
                                 * If at this point there is no scaled bitmap
                                 * generated, encode the scaled original image
                                 */
                                Bitmap scaleBitmap = scaleImage(originalBmpImg);
                                encodeImageToIntent(scaleBitmap, intent);
                                scaleBitmap.recycle();
                            }
                            if (processedBitmap != null)
                            {
                                /**
                                 * If processed image is available from image
                                 * processing library, load this to intent data
                                 */
                                ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value has no effect.
                                processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);

                                imageData = pngStream.toByteArray();

                                pngStream.close();

                                intent.putExtra("KEY_IMAGE_DATA", imageData);
                            } else
                            {
                                /**
                                 * If processed image is not available (null)
                                 * then return general error
                                 */
                                intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]
                                        {"General"});
                            }
                        }
                    }
                    /**
                     * recycle all bitmaps used in this task
                     */
                    if (originalBmpImg != null)
                    {
                        originalBmpImg.recycle();
                    }
                    if (scaledBitmap != null)
                    {
                        scaledBitmap.recycle();
                    }
                    System.gc();
                } catch (OutOfMemoryError e)
                {
                    /**
                     * Low memory while processing, report it as image process error
                     */
                    Utils.log("OutOfMemoryError", "OutOfMemoryError");
                    // A memory failure goes under its own key instead of the error-name list.
                    intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
                } catch (IOException e)
                {
                    intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                    Utils.log("AlvetecImageProcessorService : IO Exception", "Exception" + e.getLocalizedMessage());

                } catch (Exception e)
                {
                    intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                    Utils.log("AlvetecImageProcessorService : processIamge", "Exception" + e.getLocalizedMessage());

                }
                // Any listed errors replace a "General" entry put under the same key above, since
                // putExtra overwrites.
                if (vertifyError.toArray().length > 0)
                {
                    // putExtra needs a String array, so the list is copied into one of the same
                    // size.
                    String[] messageData = new String[vertifyError.size()];
                    System.arraycopy(vertifyError.toArray(), 0, messageData, 0, vertifyError.size());
                    intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", messageData);
                }

                ImageProcessListener receiver = UserSession.getInstance().getImageProcessListener();
                // Without a registered listener the result is dropped, but the service still
                // stops.
                if (receiver != null)
                {
                    receiver.onImageProcessed(intent);
                }
                Utils.log("Vertify Service", "Image process notification send.");
                stopSelf();
            }
        });
        t.start();
    }

    /**
     * Scale input bitmap to a optimum size based on the RDC settings
     *
     * @param orgBitmap original bitmap need to scale
     * @return scaled bitmap
     */
    public final Bitmap scaleImage(Bitmap orgBitmap)
    {
        // The ratio is capped at 1, so this never scales up. Settings width 1200, scale 1.0 and a
        // 3000 x 2000 photo give ratio 0.4 and a 1200 x 800 bitmap; a 1000 wide photo keeps its
        // size.
        int photoWidth = orgBitmap.getWidth();
        // Target width from settings divided by photo width
        float scaleRatio = settings.getImageWidth() * settings.getImageScale() / photoWidth;
        scaleRatio = scaleRatio > 1.0f ? 1.0f : scaleRatio;
        int newWidth = (int) (scaleRatio * photoWidth);
        int newHeight = (int) (scaleRatio * orgBitmap.getHeight());
        // Filtering is off, so pixels are sampled without smoothing.
        return Bitmap.createScaledBitmap(orgBitmap, newWidth, newHeight, false);
    }


    /**
     * Compresses the bitmap as JPEG, keeps the bytes as image data and adds
     * them to the intent.
     *
     * @param bitmap Bitmap need to encode
     * @param intent intent used to load image bytes
     * @throws IOException exception when closing the stream fails
     */
    public final void encodeImageToIntent(Bitmap bitmap, Intent intent) throws IOException
    {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArray);
        // Also overwrites the imageData field with these JPEG bytes.
        imageData = byteArray.toByteArray();
        intent.putExtra("KEY_IMAGE_DATA", imageData);
        byteArray.close();
    }

}

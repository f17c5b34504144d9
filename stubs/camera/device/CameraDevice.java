// Stand-in for the phone's camera (a device, not rebuilt): a picture is the bytes of the image file that the
// tester chose, named by the system property camera.image (or the environment variable CAMERA_IMAGE).
package camera.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class CameraDevice {

    private CameraDevice() {
    }

    public static byte[] takePicture() throws IOException {
        String file = System.getProperty("camera.image", System.getenv("CAMERA_IMAGE"));
        if (file == null) {
            throw new IOException("No picture: set camera.image to an image file");
        }
        return Files.readAllBytes(Paths.get(file));
    }
}

package Raldeno;

// MenuBackground: the camera of the menu backdrop, i.e. CameraController (CameraController is final, so this delegates).
public final class MenuBackground {

    public static void setMode(int mode) {
        CameraController.setMode(mode);
    }

    public static void resetAngle(float value) {
        CameraController.resetAngle(value);
    }
}

/*
 * Singleton facade that forwards camera, detection and configuration calls to other singletons:
 * Camera1Api, AliveDetectController, UserConfigManager and DataEncryptor. setAuthToken first
 * resets the shared detection state and restarts the camera pipeline, then stores the token in the
 * current SdkConfiguration, so a new token begins a fresh detection round.
 */
package alive.api;

import android.view.SurfaceHolder;

import com.jingmeng.sdk.android.alive.camera.Camera1Api;
import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;
import com.jingmeng.sdk.android.alive.interfaces.IVideoRecordListener;
import com.jingmeng.sdk.android.alive.manager.UserConfigManager;

import alive.control.AliveDetectController;
import alive.crypto.DataEncryptor;
import alive.face.CameraManager;
import alive.state.DetectionState;

public class AliveDetectHelper {

    private volatile static AliveDetectHelper instance;

    private AliveDetectHelper() {
    }//构造函数

    public static AliveDetectHelper getInstance() {//静态工厂方法,保证只有一个实例.
        if (instance == null) {
            synchronized (AliveDetectHelper.class) {
                if (instance == null) {
                    instance = new AliveDetectHelper();
                }
            }
        }
        return instance;
    }

    private void resetCamera() {
        // Shared detection flags are cleared before the camera is reconnected and the preview
        // restarted, and CameraManager is restarted and reset last.
        DetectionState.reset();

        //重新打开相机
        Camera1Api.getInstance().reconnect();
        Camera1Api.getInstance().startPreview();
        CameraManager.getInstance().restart();
        CameraManager.getInstance().reset();
    }

    public String encryptValue(String plaintext) {
        return DataEncryptor.encrypt(plaintext);
    }

    public void openCamera2(SurfaceHolder holder){
        Camera1Api.getInstance().openCamera(holder);
    }

    public void startDetection(SdkConfiguration sdkConfiguration, IAliveDetectedListener aliveDetectedListener) {
        AliveDetectController.getInstance().startDetection(sdkConfiguration, aliveDetectedListener);
    }

    public void setVideoRecordListener(IVideoRecordListener videoRecordListener) {
        UserConfigManager.getInstance().setIVideoRecordListener(videoRecordListener);
    }

    public void setAuthToken(String authToken) {

        // The reset runs even when no configuration exists to receive the token.
        resetCamera();

        try {
            SdkConfiguration sdkConfiguration = UserConfigManager.getInstance().getAliveDetectedConfig();
            // Without a stored configuration the token is not kept anywhere.
            if (null != sdkConfiguration) {
                sdkConfiguration.setAuthToken(authToken);
            }
        } catch (Exception e) {
            // Any exception is only printed; the camera reset above has already happened.
            e.printStackTrace();
        }

    }

}

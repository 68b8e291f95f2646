/*
 * Online face-quality gate for camera preview frames. detectFace takes an NV21 frame and, unless
 * video is recording or a check is running or has passed, converts it on a background thread to
 * JPEG, rotates it, gzips, AES-encrypts and Base64-encodes it, then posts it with the auth token.
 * parseFaceDetectResult checks the response against completeness, framing, distance, angle, light,
 * blur and occlusion thresholds and yields the tip shown through AliveDetectManager.
 * DetectionState is the shared state: alivePicDetecting keeps requests from overlapping and
 * alivePicDetectSuccess stops further checks once a face passes.
 */
package alive.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Base64;

import com.jingmeng.sdk.android.alive.AliveDetectorApplication;
import com.jingmeng.sdk.android.alive.camera.Camera1Api;
import com.jingmeng.sdk.android.alive.camera.CameraHelper;
import com.jingmeng.sdk.android.alive.constants.RequestUrls;
import com.jingmeng.sdk.android.alive.constants.ResultEnum;
import com.jingmeng.sdk.android.alive.constants.Status;
import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.manager.AliveDetectManager;
import com.jingmeng.sdk.android.alive.manager.UserConfigManager;
import com.jingmeng.sdk.android.alive.ui.R;
import com.jingmeng.sdk.android.alive.utils.IdentifierUtils;
import com.jingmeng.sdk.android.alive.utils.MapUtils;
import com.jingmeng.sdk.android.base.async.AsyncPool;
import com.jingmeng.sdk.android.base.net.NetClient;
import com.jingmeng.sdk.android.base.net.NetConfig;
import com.jingmeng.sdk.android.base.net.NetListener;
import com.jingmeng.sdk.android.base.tools.KVPair;
import com.jingmeng.sdk.android.base.tools.LogTool;
import com.jingmeng.sdk.android.base.utils.DataProcessUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alive.core.FaceDetectCallback;
import alive.state.DetectionState;

public class FaceDetectModel {
	private volatile static FaceDetectModel instance;

	private FaceDetectModel() {
	}//构造函数

	public static FaceDetectModel getInstance() {//静态工厂方法,保证只有一个实例.
		if (instance == null) {
			synchronized (FaceDetectModel.class) {
				if (instance == null) {
					instance = new FaceDetectModel();
				}
			}
		}
		return instance;
	}

	/**
	 * 判断人脸是否在预览中心区域内
	 */
	private boolean isFaceInPreviewRect(double might, double nearly, double see, double see2,Camera.Size size) {
		// The shorter preview side is taken as width and the longer as height, and the face box
		// (left see2, top see, width might, height nearly) must lie inside the inner 80% of both
		// axes. Example for 640x480: pw=480, ph=640, so left must be at least 48, left+might at
		// most 432, top at least 64 and top+nearly at most 576.
		int pw1 = size.width;
		int ph1 = size.height;
		double pw = 0;
		double ph = 0;
		if (pw1 == ph1) {
			// A square preview accepts any face position.
			return true;
		} else if (pw1 > ph1) {
			pw = ph1;
			ph = pw1;
		} else {
			pw = pw1;
			ph = ph1;
		}

		LogTool.d("FaceDetectApiModel<--->",
				"previewSize -> innerLeft: " + (pw / 10) + ",innerRight: " + (pw * 9 / 10)
						+ ",innerTop: " + (ph / 10) + ",innerBottom: " + ph * 9 / 10);

		LogTool.d("FaceDetectApiModel<--->",
				"previewSize -> left: " + see2 + ",right: " + (see2 + might)
						+ ",top: " + (see) + ",bottom: " + (see + nearly));

		// All four bounds must hold; a box edge exactly on a bound counts as inside.
		return see2 >= (pw / 10) && (see2 + might) <= pw * 9 / 10 && (see) >= (ph / 10) && (see + nearly) <= (ph * 9 / 10);
	}

	/**
	 * 解析在线检测结果，返回提示文字
	 */

	private String parseFaceDetectResult(final String json, FaceDetectCallback callback) {
		// Returns the tip text and, as side effects, sets the face-in-frame state and reports
		// readiness or errors; the checks run in a fixed order and the first failing one decides
		// the tip.
		Context context = AliveDetectorApplication.getContext();
		SdkConfiguration sdkConfiguration = UserConfigManager.getInstance().getAliveDetectedConfig();
		String errorMsg = context.getString(R.string.jm_alive_tip_start);
		try {
			JSONObject resultJSONObject = new JSONObject(json);
			String code = resultJSONObject.optString("code");
			// getString throws when message is missing, so even a success response without it ends
			// in the parse-error path.
			String message = resultJSONObject.getString("message");
			if (Status.isSuccess(code)) {
				JSONObject dataJSONObject = resultJSONObject.getJSONObject("data");

				JSONArray faceListJSONArray = dataJSONObject.getJSONArray("face_list");

				// Only the first face in face_list is examined; an empty list throws and is
				// handled as a parse error.
				JSONObject faceListJsonObject = faceListJSONArray.getJSONObject(0);

				JSONObject quality = faceListJsonObject.getJSONObject("quality");

				double completeness = quality.getDouble("completeness");

				double illumination = quality.getDouble("illumination");

				double blur = quality.getDouble("blur");

				JSONObject occlusion = quality.getJSONObject("occlusion");

				// optDouble gives NaN for a missing part, and NaN compares false, so a missing
				// occlusion value never fails the occlusion check.
				double occlusionRightEye = occlusion.optDouble("right_eye");

				double occlusionLeftEye = occlusion.optDouble("left_eye");

				double occlusionNose = occlusion.optDouble("nose");

				double occlusionMouth = occlusion.optDouble("mouth");

				double occlusionLeftCheek = occlusion.optDouble("left_cheek");

				double occlusionChinContour = occlusion.optDouble("chin_contour");

				double occlusionRightCheek = occlusion.optDouble("right_cheek");

				JSONObject location = faceListJsonObject.getJSONObject("location");

				double width = location.getDouble("width");

				double height = location.getDouble("height");

				double top = location.getDouble("top");

				double left = location.getDouble("left");

				JSONObject angle = faceListJsonObject.getJSONObject("angle");

				double yaw = angle.getDouble("yaw");

				double pitch = angle.getDouble("pitch");

				double roll = angle.getDouble("roll");

				// The box from the response is compared in the coordinate space of this preview
				// size.
				Camera.Size size = Camera1Api.getInstance().getPreviewSize();

				boolean inFaceRect = isFaceInPreviewRect(width, height, top, left,size);

				LogTool.d("FaceDetectApiModel<--->", "previewSize -> width: " + size.width + ",height: " + size.height + ",top: " + top
						+ ",left: " + left + ",inFaceRect: " + inFaceRect);

				//质量检测,质量检测主要是人脸的完整度校验
				if (completeness == 0) {
					// With completeness 0, a box narrower than a fifth of size.width or shorter
					// than a fifth of size.height (unswapped here) counts as out of frame with the
					// start tip, e.g. below 128 wide or 96 high on 640x480; otherwise the face tip
					// is returned.
					if (width < size.width / 5.0f || height < size.height / 5.0f) {
						errorMsg = context.getString(R.string.jm_alive_tip_start);
						AliveDetectManager.setFaceInFrame(false);
						return errorMsg;
					}else{
						return context.getString(R.string.jm_alive_tip_face);
					}
				}

				if (!inFaceRect) {
					// Outside the inner rectangle the face tip is returned and the face-in-frame
					// flag is left as it was.
					return context.getString(R.string.jm_alive_tip_face);
				}

				// The flag is set only after completeness and framing pass; the angle check below
				// can set it back to false.
				AliveDetectManager.setFaceInFrame(true);

				//人脸是否过远
				if ((width < size.width / sdkConfiguration.getDistance())
						&& (height < size.height / sdkConfiguration.getDistance())) {
					// Too far only when both sides are small: with distance 3 on 640x480, width
					// under about 213 and height under 160.
					return context.getString(R.string.jm_alive_tip_distance);
				}
				// 检测是否视角
				if (Math.abs(yaw) > 20 || Math.abs(pitch) > 20
						|| Math.abs(roll) > 20) {
					// Any of yaw, pitch or roll beyond 20 in magnitude resets to the start tip and
					// marks the face out of frame.
					errorMsg = context.getString(R.string.jm_alive_tip_start);
					AliveDetectManager.setFaceInFrame(false);
					return errorMsg;
				}
				// 光照检测
				if (illumination <= 40) {
					// Illumination of 40 or less fails; exactly 40 is too dark.
					return context.getString(R.string.jm_alive_tip_illumination);
				}
				// 模糊度检测
				if (blur >= 0.7) {
					// Blur of 0.7 or more fails.
					return context.getString(R.string.jm_alive_tip_blur);
				}
				// occlusion 阈值过滤
				if (occlusionLeftEye > 0.6
						|| occlusionRightEye > 0.6
						|| occlusionNose > 0.7
						|| occlusionMouth > 0.7
						|| occlusionLeftCheek > 0.5
						|| occlusionRightCheek > 0.5
						|| occlusionChinContour > 0.5) {
					// Limits are 0.6 for the eyes, 0.7 for nose and mouth and 0.5 for cheeks and
					// chin; only values strictly above a limit fail.
					return context
							.getString(R.string.jm_alive_tip_occlusion);
				}
				errorMsg = context.getString(R.string.jm_alive_tip_ok);
				// Setting the success flag makes detectFace ignore later frames; the manager and
				// then the callback are told the face is ready.
				DetectionState.alivePicDetectSuccess.set(true);
				AliveDetectManager.notifyFaceReady();

				if (callback != null) {
					callback.onFaceReady();
				}
			} else if ("222202".equals(code)) {
				// This code gets the start tip and marks the face out of frame without reporting
				// an error.
				errorMsg = context.getString(R.string.jm_alive_tip_start);
				AliveDetectManager.setFaceInFrame(false);
			} else {
				// Every other non-success code is reported as an error and the server message
				// becomes the tip.
				AliveDetectManager.notifyError(code, message);
				return message;
			}
		} catch (JSONException e) {
			LogTool.e("FaceDetectApiModel<--->", "Exception: " + e.toString());
			// Only JSONException is caught here; any other exception propagates to the caller.
			errorMsg = context.getString(R.string.jm_alive_tip_parse_fail);
			ResultEnum resultEnum = ResultEnum.RESPONSE_DATA_PARSE_ERROR;
			int errorCode = resultEnum.getErrorCode();
			String errorMsg1 = resultEnum.getErrorMsg();
			AliveDetectManager.notifyError(String.valueOf(errorCode), errorMsg1);
		}

		return errorMsg;
	}

	/**
	 * 将图片加密后上传进行在线活体检测
	 */
	private void postOnlineDetect(Bitmap bitmap, final KVPair<Integer, String> result) {
		String uuid = IdentifierUtils.getUUID();
		// The first 16 characters of the UUID are the AES key and the rest the IV; the same uuid
		// also goes into the request headers.
		String encKey = uuid.substring(0, 16);
		String encIV = uuid.substring(16);

		// Order of encoding: bitmap bytes, gzip, AES, then Base64 text.
		byte[] bdata = DataProcessUtils.compressForGzip(CameraHelper.bitmapToByteArray(bitmap));

		bdata = DataProcessUtils.aesEncrypt(bdata, encKey, encIV);

		String image = Base64.encodeToString(bdata, Base64.DEFAULT);

		Map<String, Object> imageMap = new HashMap<>();
		imageMap.put("image", image);
		imageMap.put("image_type", "BASE64");
		imageMap.put("face_field", "quality");
		List<Map<String, Object>> images = new ArrayList<>();
		images.add(imageMap);
		Map<String, Object> param = new HashMap<>();
		param.put("app_key", AliveDetectorApplication.getAppId());
		SdkConfiguration sdkConfiguration = UserConfigManager.getInstance().getAliveDetectedConfig();
		// An empty token is sent when no configuration is stored.
		String authToken = "";
		if(sdkConfiguration != null){
			authToken = sdkConfiguration.getAuthToken();
		}
		param.put("auth_token", authToken);
		param.put("platform_type", 2);
		param.put("images", images);
		NetClient netClient = new NetClient(RequestUrls.getOnlineAliveDetectUrl());
		NetConfig netConfig = new NetConfig();
		netConfig.setConnectTimeout(10 * 1000);
		netConfig.setReadTimeout(10 * 1000);
		// Both callbacks write into the KVPair that complete() later reads: key 200 with the body
		// on success, or the transport code and body on failure.
		netClient.post(param, MapUtils.getHeaderMap(uuid), netConfig, new NetListener() {
			@Override
			public void onFailure(int call, final String json) {
				LogTool.e("FaceDetectApiModel<--->", "onFailure():call=" + json);
				result.setValue(call, json);
				ResultEnum resultEnum = ResultEnum.NETWORK_EXCEPTION;
				int errorCode = resultEnum.getErrorCode();
				String errorMsg = resultEnum.getErrorMsg();
				// A network failure is reported as NETWORK_EXCEPTION at once, besides the tip
				// chosen later in complete().
				AliveDetectManager.notifyError(String.valueOf(errorCode), errorMsg);
			}

			@Override
			public void onSuccess(String json) {
				LogTool.d("FaceDetectApiModel<--->", "json:" + json);
				result.setValue(200, json);
			}
		});
	}

	public void detectFace(final byte[] data, FaceDetectCallback callback) {
		LogTool.d("FaceDetectApiModel<--->", "alivePicDetectSuccess: " + DetectionState.alivePicDetectSuccess.get()
				+ ",alivePicDetecting: " + DetectionState.alivePicDetecting.get() + ",aliveVideoRecording: " + DetectionState.aliveVideoRecording.get());

		// While video is recording, frames go to onRecordFrame and no quality check runs.
		if (DetectionState.aliveVideoRecording.get()) {
			if (callback != null) {
				callback.onRecordFrame(data);
			}
			return;
		}

		// A frame is skipped when a check has passed or one is in flight; the flag is set before
		// the command is queued so following frames see it.
		if (DetectionState.alivePicDetectSuccess.get() || DetectionState.alivePicDetecting.get()) {
			return;
		}
		DetectionState.alivePicDetecting.set(true);

		AsyncPool.AsyncCommand asyncCommand = new AsyncPool.AsyncCommand("onlineImageAliveDetectRequest") {
			@Override
			public void command(KVPair<Integer, String> value) {
				try {
					Camera.Size size = Camera1Api.getInstance().getPreviewSize();
					// The bytes are read as NV21 at the current preview size, so their length must
					// match that size.
					YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21,
							size.width, size.height, null);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The full frame is compressed at JPEG quality 80 and decoded back into a
					// Bitmap.
					yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, baos);
					byte[] raw = baos.toByteArray();

					Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);

					baos.close();

					Matrix matrix = new Matrix();

					matrix.postRotate(270);

					// After the 270-degree rotation the image width equals the preview height,
					// matching the swapped sides in isFaceInPreviewRect.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					postOnlineDetect(bitmap, value);

				} catch (Exception e) {
					// Any local failure is stored with key 600 so complete() shows the
					// preview-fail tip.
					value.setValue(600, e.getMessage());
				}
			}

			@Override
			public void complete(long used, KVPair<Integer, String> result) {
				String errorMsg;
				try {
					// The in-flight flag is cleared first, so an exception thrown later in parsing
					// still lets the next frame start a check.
					DetectionState.alivePicDetecting.set(false);

					// Key 200 parses the response, 600 shows the preview-fail tip, and any other
					// key shows the network-failed tip.
					if (result.key == 200) {
						errorMsg = parseFaceDetectResult(result.value, callback);
					} else {
						Context context = AliveDetectorApplication.getContext();
						if (result.key == 600) {
							errorMsg = context.getString(R.string.jm_alive_preview_fail);
						} else {
							errorMsg = context.getString(R.string.jm_alive_network_failed);
						}
					}

					LogTool.d("FaceDetectApiModel<--->", "用时：" + used + "毫秒");

					AliveDetectManager.showTip(errorMsg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The command runs on a new thread and complete() receives the elapsed milliseconds and
		// the filled KVPair.
		AsyncPool.newThreadCommand(asyncCommand);
	}
}

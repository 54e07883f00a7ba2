/*
 * Runs automatic binding as steps chained through BindSession, each event carrying the session id
 * made in start. Step 1 sends the phone's Wi-Fi credentials by ESPTouch in WifiConfigTask, whose
 * result posts step 2 with the device IP. Step 2 asks the device over TCP for its category and id,
 * then posts step 3. Step 3 registers the device with the server and reports the outcome back to
 * the device. Failures post error codes 1–3 matching those steps, and onStep, onError and onFinish
 * ignore every session id but the latest.
 */
package com.norvilio.aicontrol.ui.bind.auto;

import android.content.Context;
import android.os.AsyncTask;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.EspNetUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.SimpleDeviceEntity;
import com.norvilio.aicontrol.model.CommandCode;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.bind.BindSession;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.SocketHelper;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;
import com.norvilio.aicontrol.util.WifiInfoUtil;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 自动绑定设备:
 * 1. 设置设备的WIFI信息
 * 2. 查询设备信息
 * 3. 将设备信息同步到服务端
 * 4. 将绑定状态发送给设备
 */
public class AutoBindPresenterImpl implements AutoBindPresenter, BindSession.Callback {

    /**
     * Static, so a presenter created later can cancel a task started by an earlier one; the
     * session id is volatile because it is read on BindSession threads.
     */
    private static WifiConfigTask currentTask;
    private static volatile String currentSessionId;

    private Context context;
    private AutoBindView view;

    AutoBindPresenterImpl(Context context, AutoBindView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }


    // 发送绑定结果到设备
    private void sendBindStatus(String deviceIp, boolean success) {
        // One-byte payload, 0x01 for success and 0x00 otherwise, framed with the bind-status
        // command code; a failed send is only printed.
        byte[] payload = CommandPayloadEncoder.buildCommand(new byte[]{success ? (byte) 0x01 : 0x00}, CommandCode.CMD_BIND_STATUS.getCode());
        try {
            Logger.debug("step", "tcp send bytes: " + CommandPayloadEncoder.toHexString(payload));
            SocketHelper.send(deviceIp, 8586, payload);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    // 添加设备
    private void addDevice(final String sessionId, final SimpleDeviceEntity device, String deviceIp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryId", device.getCategory());
        params.put("deviceCode", TimeUtil.encode(device.getDeviceCode()));
        params.put("version", 15);
        // map sits before observeOn, so ResponseCallback and its socket send to the device run on
        // the io thread; onNext then runs on the main thread.
        ApiClient.postToUrl(context, "user/device/add", params)
                .map(new ResponseCallback(this, deviceIp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                // Only a 200 reaches onFinish; in map the device was already sent 0x01 for 200 and
                // 0x00 for any other code, including 403.
                if (200 == responseEntity.getCode()) {
                    BindSession.notifyFinish(sessionId);
                } else if (403 == responseEntity.getCode()) {
                    // 登录过期, 需要重新登录
                    SpHelper.getInstance().remove(context, "sp_data", "sp_sid");
                    SpHelper.getInstance().remove(context, "sp_data", "sp_token");
                    view.moveToFinishStep();
                } else {
                    BindSession.notifyError(sessionId, 3);
                }

            }

            @Override
            public void onError(Throwable th) {
                // A transport failure skips map, so in this case the device gets no bind status.
                BindSession.notifyError(sessionId, 3);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });

    }


    // 发送状态后, 返回结果
    private ResponseEntity sendStatusAndReturn(String ip, ResponseEntity responseEntity) {
        sendBindStatus(ip, 200 == responseEntity.getCode());
        return responseEntity;
    }

    // 处理请求后的结果, 这里需要通知设备当前的绑定状态
    public ResponseEntity handleResponse(String ip, ResponseEntity responseEntity) {
        return sendStatusAndReturn(ip, responseEntity);
    }

    private void sendWifiConfig(String sessionId) {
        byte[] macAddress = EspNetUtil.parseBssid2bytes(WifiInfoUtil.getBssid(context));
        String ssid = WifiInfoUtil.getSsid(context);
        // Without an SSID the step fails at once on the calling thread, which for step 1 is the UI
        // thread that called start.
        if (null == ssid) {
            view.showStepError(1, context.getString(R.string.str_tip_cannot_get_ssid));
            return;
        }
        byte[] ssidBytes = ByteUtil.getBytesByString(ssid);
        if (null != macAddress && null != ssidBytes) {
            SpHelper instance = SpHelper.getInstance();
            // The password is looked up in the sp_pw store under the SSID, with an empty default.
            String password = instance.getString(context, "sp_pw", ssid, "");
            byte[] passwordBytes = ByteUtil.getBytesByString(password);
            if (null == passwordBytes) {
                view.showStepError(1, context.getString(R.string.str_tip_wifi_password));
                return;
            }
            // The older task is cancelled before the static reference is replaced, so it is
            // interrupted before the new one starts.
            if (null != currentTask) {
                currentTask.cancelTask();
            }
            currentTask = new WifiConfigTask(context, sessionId);
            // doInBackground reads the arguments by position: 0 SSID, 1 BSSID bytes, 2 password,
            // and 4, whose first byte being 1 turns on broadcast.
            currentTask.execute(ssidBytes, macAddress, passwordBytes, new byte[]{0x01}, new byte[]{0x01});
        } else {
            view.showStepError(1, context.getString(R.string.str_tip_get_network_info_failed));
        }

    }

    /**
     * 根据设备的IP请求设备信息, 获取设备的分类和DeviceId
     */
    private void queryDeviceInfo(String sessionId, String ip) {
        // -1 is the not-found marker, so a device that reports category byte 0xFF is also treated
        // as a failure.
        byte category = -1;
        String deviceId = "";
        // Sends the user id as an int through the user-id command.
        byte[] command = CommandPayloadEncoder.buildCommand(CommandPayloadEncoder.intToBytes((int) UserSession.getId()), CommandCode.CMD_USER_ID.getCode());
        // Runs on a BindSession worker thread, so the one-second sleeps and blocking socket calls
        // stay off the UI thread.
        try {
            // 等一等, 再发送
            SocketHelper.close();
            Thread.sleep(1000);
            Logger.debug("step", "tcp send bytes: " + CommandPayloadEncoder.toHexString(command));
            SocketHelper.send(ip, 8586, command);
            byte[] response = SocketHelper.receive(ip, 8586);
            Logger.debug("step", "receive bytes: " + CommandPayloadEncoder.toHexString(response));
            // A valid reply is longer than 3 bytes, starts with the header code and ends with the
            // footer code; byte 3 is the category.
            if (null != response && response.length > 3 && CommandCode.CMD_HEADER.getCode() == response[0] && CommandCode.CMD_FOOTER.getCode() == response[response.length - 1]) {
                category = response[3];
                deviceId = parseDeviceId(response);
                Logger.debug("step", "category: " + category + "  deviceId: " + deviceId);
            }
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception or malformed reply leaves the markers unchanged and yields error 2.
        if (-1 == category || !StringUtils.isNotEmpty(deviceId)) {
            BindSession.notifyError(sessionId, 2);
        } else {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("payload", new SimpleDeviceEntity(category, deviceId));
            paramMap.put("ipAddress", ip);
            // Step 3 is posted on a new thread with the entity under payload and the IP under
            // ipAddress, the keys onStep reads.
            BindSession.notifyStep(sessionId, true, 3, paramMap);
        }
    }

    private String parseDeviceId(byte[] response) {
        // The id length byte sits response[2] places past index 3; positions outside the array
        // return null.
        int index = 3 + response[2];
        String deviceId = null;
        if (index < 0 || index >= response.length) {
            return null;
        }
        byte length1 = response[index];
        // For example, with [0x69, x, 1, cat, 4, a, b, c, d, 0x96], index 4 holds length 4 and 4 +
        // 1 + 4 = 9 <= 10, so bytes 5–8 become the id; a zero or negative length returns null.
        if (length1 > 0 && index + 1 + length1 <= response.length) {
            byte[] devId = new byte[length1];
            System.arraycopy(response, ++index, devId, 0, length1);
            deviceId = CommandPayloadEncoder.bytesToString(devId);
        }
        return deviceId;
    }

    private void showBindStep() {
        view.moveToBindStep();
    }

    private void showInitStep() {
        view.resetToInitStep();
    }

    private void showFinishStep() {
        view.resetToConnectStep();
    }

    private void showStepError(int step) {
        view.showStepError(step, null);
    }

    @Override
    public void start() {
        // The callback is set before notifying so that the synchronous step 1 reaches this
        // presenter; it also replaces any earlier receiver.
        BindSession.setCallback(this);
        currentSessionId = BindSession.generateSessionId();
        // Step 1 runs inline on the caller's thread, which matters because AsyncTask.execute in
        // sendWifiConfig must be called on the UI thread.
        BindSession.notifyStep(currentSessionId, false, 1, null);
    }

    /**
     * 取消正在进行的配网任务
     */
    @Override
    public void cancelConfig() {
        if (null != currentTask) {
            currentTask.cancelTask();
        }
    }


    @Override
    public void onFinish(String sessionId) {
        // Events for older sessions are ignored; the view work is posted to the UI thread because
        // this call arrives on a new thread.
        if (Objects.equals(currentSessionId, sessionId)) {
            ThreadUtils.runOnUiThread(() -> showBindStep());
        }
    }

    @Override
    public void onError(String sessionId, int errorCode) {
        if (Objects.equals(currentSessionId, sessionId)) {
            ThreadUtils.runOnUiThread(() -> showStepError(errorCode));
        }
    }

    @Override
    public void onStep(String sessionId, int stepType, Map<String, Object> payload) {
        Logger.debug("step", "enterStep: " + stepType);
        if (Objects.equals(currentSessionId, sessionId)) {
            switch (stepType) {
                case 1:
                    sendWifiConfig(sessionId);
                    break;
                case 2:
                    ThreadUtils.runOnUiThread(() -> showInitStep());
                    // Steps 2 and 3 arrive on a new thread from notifyStep, so the blocking work
                    // runs there; the step-2 payload key holds the IP string.
                    queryDeviceInfo(sessionId, (String) payload.get("payload"));
                    break;
                case 3:
                    ThreadUtils.runOnUiThread(() -> showFinishStep());
                    addDevice(sessionId, (SimpleDeviceEntity) payload.get("payload"), (String) payload.get("ipAddress"));
                    break;
            }
        }
    }

    private static class WifiConfigTask extends AsyncTask<byte[], Void, List<IEsptouchResult>> {

        private WeakReference<Context> contextRef;
        private IEsptouchTask connection;

        private String sessionId;

        private final Object lock = new Object();

        WifiConfigTask(Context context, String sessionId) {
            // Weak so that a pending task does not keep the context alive.
            contextRef = new WeakReference<>(context);
            this.sessionId = sessionId;
        }

        @Override
        protected void onPreExecute() {

        }

        void cancelTask() {
            this.cancel(true);
            // connection is null until doInBackground creates it, which then sees the cancel.
            synchronized (lock) {
                if (null != connection) {
                    connection.interrupt();
                }
            }
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            List<IEsptouchResult> result;
            Context context = contextRef.get();
            synchronized (lock) {
                byte[] ssid = params[0];
                byte[] mac = params[1];
                byte[] password = params[2];
                byte[] canScan = params[4];
                connection = new EsptouchTask(ssid, mac, password, context);
                connection.setPackageBroadcast(canScan[0] == 1);
                if (isCancelled()) {
                    connection.interrupt();
                }
            }
            // Blocks until ESPTouch returns one result; it runs outside the lock so that
            // cancelTask can take the lock and interrupt the wait.
            result = connection.executeForResults(1);
            return result;
        }

        /**
         * AsyncTask skips this method after a cancel, so a cancelled task reports neither step 2
         * nor an error.
         */
        @Override
        protected void onPostExecute(final List<IEsptouchResult> result) {
            String ip = null;
            if (null != result) {
                // Only the first result is used; a cancelled or unsuccessful one leaves ip null
                // and produces error 1.
                IEsptouchResult deviceResult = result.get(0);
                if (!deviceResult.isCancelled() && deviceResult.isSuc()) {
                    InetAddress deviceIP = deviceResult.getInetAddress();
                    ip = deviceIP.getHostAddress();
                    Logger.d("==> got ip: " + ip);
                }
            }
            if (StringUtils.isNotEmpty(ip)) {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("payload", ip);
                BindSession.notifyStep(sessionId, true, 2, paramMap);
            } else {
                BindSession.notifyError(sessionId, 1);
            }
            // Runs on the UI thread and clears the static reference once the result is handled.
            currentTask = null;
        }
    }
}

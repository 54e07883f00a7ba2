/*
 * Runs the access-point device check off the main thread and reports one outcome to the view.
 * start wraps runDeviceCheck in an RxJava Observable that does its socket work on the io scheduler
 * and delivers on the main thread. There onCheckResult maps the status string to a view call, and
 * onCheckError reports any exception as a connect failure. runDeviceCheck sends a check command
 * and validates the 8-byte reply. It then sends the Wi-Fi credentials with the user id and a fresh
 * bind token and parses the device category and id from the answer. The static SocketHelper
 * connection is shared state, closed at the end of each run and by stop.
 */
package com.norvilio.aicontrol.bind.apcheck;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.bind.apguide.ConnectGuidePresenterImpl;
import com.norvilio.aicontrol.entity.SimpleDeviceEntity;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.session.WifiConfig;
import com.norvilio.aicontrol.model.CommandCode;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.SocketHelper;
import com.norvilio.aicontrol.util.SpHelper;

import java.io.IOException;

public class CheckDevicePresenterImpl implements CheckDevicePresenter {
    private static final String TAG = ConnectGuidePresenterImpl.class.getSimpleName();

    private Context context;
    private CheckDeviceView view;

    /**
     * Registers itself with the view at construction, so the view holds the presenter before
     * anything calls start.
     */
    CheckDevicePresenterImpl(Context context, CheckDeviceView view) {
        this.context = context;
        this.view = view;
        view.onResult(this);
    }

    /**
     * Status strings are those set by runDeviceCheck; any other value produces no view call.
     */
    private void onCheckResult(CheckResult checkResult) {
        if ("success".equals(checkResult.getStatus())) {
            view.onDeviceChecked(checkResult.getDevice());
        } else if ("password_send_failed".equals(checkResult.getStatus())) {
            view.showPasswordSendFailed();
        } else if ("select_a_network_first".equals(checkResult.getStatus())) {
            view.showSelectNetworkFirst();
        } else if ("check_failed".equals(checkResult.getStatus())) {
            view.showConnectFailed();
        }
    }

    /**
     * Any exception thrown by runDeviceCheck, such as an IOException from the socket, ends here,
     * so the socket is closed because the check's own close calls were skipped.
     */
    private void onCheckError(Throwable e) {
        e.printStackTrace();
        view.showConnectFailed();
        SocketHelper.close();
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        // Each call starts a new independent check; the subscription is not kept.
        Observable.create(this::runDeviceCheck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckResult, this::onCheckError);
    }

    /**
     * Emits exactly one CheckResult and completes on every path that does not throw, closing the
     * socket before completing.
     */
    private void runDeviceCheck(ObservableEmitter<CheckResult> emitter) throws IOException {
        // check device
        byte[] key = CommandPayloadEncoder.generateKey();
        // The checksum of this call's key is what the device must echo at index 7 of its reply.
        byte checksum = CommandPayloadEncoder.computeChecksum(key);
        CommandCode checkDeviceCommand = CommandCode.CMD_CHECK_DEVICE;
        byte[] checkCommand = CommandPayloadEncoder.buildCommand(key, checkDeviceCommand.getCode());
        Logger.debug("ap", "key: " + CommandPayloadEncoder.toHexString(new byte[]{checksum}) + " params: " + CommandPayloadEncoder.toHexString(checkCommand));
        SocketHelper.send("192.168.4.1", 8586, checkCommand);
        byte[] response = SocketHelper.receive("192.168.4.1", 8586);
        Logger.d(checkDeviceCommand.getName() + " receive:  " + CommandPayloadEncoder.toHexString(response));

        // the device answers with an 8-byte reply ending in the key checksum
        if (response == null || response.length != 8 || response[0] != 0x35 || response[1] != 0x58 || response[2] != 0x58
                || response[3] != 0x45 || response[7] != checksum) {
            // Reached on a missing reply, a reply that is not exactly 8 bytes, wrong fixed bytes
            // at indices 0 to 3, or a checksum at index 7 that does not match the key sent.
            emitter.onNext(new CheckResult("check_failed"));
            SocketHelper.close();
            emitter.onComplete();
            return;
        }

        // send network credentials
        String ssid = WifiConfig.getInstance().getSsid();
        // The password is looked up by SSID with an empty default, so an SSID with no saved
        // password sends an empty string.
        String password = SpHelper.getInstance().getString(context, "sp_pw", ssid, "");
        // Without a selected network there are no credentials to send, so the check stops here.
        if (ssid == null) {
            emitter.onNext(new CheckResult("select_a_network_first"));
            SocketHelper.close();
            emitter.onComplete();
            return;
        }

        // Keeps a null from the preference helper out of buildTcpPayload.
        password = password == null ? "" : password;
        String bindToken = CommandPayloadEncoder.generateSessionId();
        WifiConfig.getInstance().setPassword(bindToken);
        byte[] tcpPayload = CommandPayloadEncoder.buildTcpPayload(ssid, password, (int) UserSession.getId(), bindToken);
        Logger.debug("ap", "tcp info params length: " + tcpPayload.length);
        SocketHelper.send("192.168.4.1", 8586, tcpPayload);

        byte[] credentialsReply = SocketHelper.receive("192.168.4.1", 8586);

        if (credentialsReply == null || credentialsReply.length <= 3 || CommandCode.CMD_HEADER.getCode() != credentialsReply[0]
                || CommandCode.CMD_FOOTER.getCode() != credentialsReply[credentialsReply.length - 1]) {
            // The reply must be longer than 3 bytes, start with the header byte and end with the
            // footer byte; anything else counts as a failed credential send.
            emitter.onNext(new CheckResult("password_send_failed"));
            SocketHelper.close();
            emitter.onComplete();
            return;
        }

        // credentials accepted, read the device info
        Logger.debug(TAG, "received raw data: " + CommandPayloadEncoder.toHexString(credentialsReply));
        // Read as unsigned, so a byte of 0xC8 gives 200 rather than -56.
        int category = credentialsReply[3] & 0xff;
        // The id can be null when the reply is too short to hold it; the device is still reported
        // as a success.
        String deviceId = parseDeviceId(credentialsReply);
        Logger.debug(TAG, "category: " + category + "  deviceId: " + deviceId);
        emitter.onNext(new CheckResult("success", category, deviceId));

        // done
        SocketHelper.close();
        emitter.onComplete();
    }

    // the device id is length-prefixed and follows the field whose length is stored at index 2
    private String parseDeviceId(byte[] response) {
        // Example: with response[2] equal to 4 the length byte sits at index 7; a length of 5 then
        // needs a reply of at least 13 bytes and copies indices 8 to 12.
        int deviceIdIndex = (response[2] & 0xff) + 3;
        if (deviceIdIndex >= response.length) {
            return null;
        }
        // The length byte is signed, so values above 127 are negative, fail the check below and
        // give null.
        byte deviceIdLength = response[deviceIdIndex];
        String deviceId = null;
        // A zero length, or an id running past the end of the reply, also leaves deviceId null.
        if (deviceIdLength > 0 && deviceIdIndex + 1 + deviceIdLength <= response.length) {
            byte[] bytes = new byte[deviceIdLength];
            System.arraycopy(response, deviceIdIndex + 1, bytes, 0, deviceIdLength);
            deviceId = CommandPayloadEncoder.bytesToString(bytes);
        }
        return deviceId;
    }

    @Override
    public void stop() {
        // Only closes the shared socket helper; the Observable started by start is not disposed
        // here.
        SocketHelper.close();
    }

    /**
     * Holds one status string and, for success only, the device entity; the one-argument
     * constructor leaves device null.
     */
    private class CheckResult {
        private String status;
        private SimpleDeviceEntity device;

        CheckResult(String status) {
            this(status, null);
        }

        CheckResult(String status, int category, String deviceId) {
            this(status, new SimpleDeviceEntity(category, deviceId));
        }

        CheckResult(String status, SimpleDeviceEntity device) {
            this.status = status;
            this.device = device;
        }

        public SimpleDeviceEntity getDevice() {
            return device;
        }

        public String getStatus() {
            return status;
        }
    }
}

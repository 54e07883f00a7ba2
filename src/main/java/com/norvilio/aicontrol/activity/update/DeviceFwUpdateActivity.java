/*
 * Shows the progress of a device firmware upgrade. initView builds the presenter, which registers
 * itself through setPresenter, and sends the upgrade command taken from the launching intent's
 * "command" extra. onCommandResult then binds the MQTT service with the presenter's progress topic
 * and registers this page as a message listener. Each MQTT message goes to the presenter, which
 * calls back onProgress, onUpdateSuccess or onUpdateError on the UI thread. updateState is written
 * by those callbacks and decides whether Back returns to the home screen or behaves normally;
 * onDestroy drops the listener and unbinds.
 */
package com.norvilio.aicontrol.activity.update;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.service.MqttMsgService;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.Random;

/**
 * 设备固件升级进度页面
 *
 */
public class DeviceFwUpdateActivity extends ToolbarActivity implements FwUpdateView, MqttMsgService.MqttMessageListener {
    /**
     * MVP相关
     */
    private FwUpdatePresenter presenter;

    /**
     * 进度指示器：使用第三方库
     */
    private CircleProgressView progressView;

    /**
     * 连接Mqtt服务
     */
    private MqttMsgService mqttService;

    /**
     * 监听Mqtt服务回调
     */
    private ServiceConnection serviceConnection;


    /**
     * 进度提示文字
     */
    private TextView tipText;

    /**
     * 升级状态：1 升级中，2 升级成功，3 升级失败
     */
    private int updateState;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onProgress(int progress) {
        // Marked as upgrading even when the bar does not move, so Back now goes to the home
        // screen.
        updateState = 1;
        float currProgress = progressView.getCurrentValue();
        // Progress only moves forward. The presenter adds 0–9 of jitter within each tens band, so
        // a report of 42 after a shown 47 is ignored rather than animated backwards.
        if (progress > currProgress) {
            progressView.setValueAnimated(progress, 1500);
        }
    }


    @Override
    public void setPresenter(FwUpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMessageReceived(String topic, String message) {
        Logger.d("update received: " + message);
        // Parsing happens in the presenter, which posts every resulting view callback to the UI
        // thread.
        presenter.handleMessage(message);
    }

    /**
     * 获取详情中
     */
    @Override
    public void onFetchingInfo() {
        // The spin shows this loading text because setupProgressView turns on text while spinning,
        // and its SPINNING case switches to plain text mode.
        progressView.setText(getString(R.string.str_loading));
        progressView.spin();

        tipText.setText(R.string.str_getting_dev_update_info);
    }

    /**
     * 升级请求返回结果
     *
     * @param respCode    响应代码
     * @param responseStr 返回字符串
     */
    @Override
    public void onCommandResult(int respCode, String responseStr) {
        // 模拟进度
        Random rand = new Random();
        // Animating a value after the spin from onFetchingInfo is what brings the
        // START_ANIMATING_AFTER_SPINNING case in setupProgressView. The random 0–9 start gives
        // visible movement before the first MQTT report.
        progressView.setValueAnimated(rand.nextInt(10), 1500);
        // 根据服务器返回状态进行处理
        if (handleResponseCode(respCode, responseStr, getString(R.string.str_failed_to_update_device))) {
            // Progress is listened for only once the server has accepted the command. The
            // inherited handleResponseCode decides this and is given the failure text to use.
            bindMqttService();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_fw_update;
    }

    @Override
    public void onUpdateError() {
        updateState = 3;
        // updateState is set to 3 first, so the onBackPressed below takes the ordinary back path
        // and closes this page instead of going home.
        Toast.makeText(appContext, R.string.str_failed_to_update_device, Toast.LENGTH_SHORT).show();
        onBackPressed();
    }


    @Override
    protected void initView() {
        // The constructor calls setPresenter, so presenter is set once this line returns.
        new FwUpdatePresenterImpl(appContext, this);
        // 升级命令
        String payload = null;
        Intent intent = getIntent();
        if (intent != null) {
            payload = intent.getStringExtra("command");
        }
        // A missing intent or an empty command ends the page at once. updateState is still 0, so
        // onBackPressed falls through to the default back action.
        if (!StringUtils.isNotEmpty(payload)) {
            Toast.makeText(appContext, R.string.str_failed_to_update_device, Toast.LENGTH_SHORT).show();

            onBackPressed();
        } else {
            presenter.sendCommand(payload);
        }
    }

    @Override
    protected void initData(Bundle state) {
        progressView = findViewById(R.id.id_circle_view);
        tipText = findViewById(R.id.id_tip_text);
        setupProgressView();
    }

    @Override
    public void onBackPressed() {
        // 升级中或升级成功时返回首页
        if (this.updateState == 1 || this.updateState == 2) {
            gotoHomeActivity(true);
        } else {
            super.onBackPressed();
        }
    }


    private void bindMqttService() {
        // The connection is created once and reused. It stays null until this method runs, which
        // is how onDestroy knows whether there is anything to unbind.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast relies on the binder that MqttMsgService returns. This page starts
                    // receiving messages only after this callback adds it as a listener.
                    MqttMsgService.MqttBinder mqttBinder = (MqttMsgService.MqttBinder) service;
                    mqttService = mqttBinder.getService();
                    mqttService.addMessageListener(DeviceFwUpdateActivity.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        }
        Intent msgIntent = new Intent(this, MqttMsgService.class);
        // 订阅升级进度主题
        msgIntent.putExtra("topic", this.presenter.getProgressTopic());
        bindService(msgIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != serviceConnection) {
            // The service may outlive this page, so the page stops listening first.
            if (null != mqttService) {
                mqttService.removeMessageListener(this);
            }
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_check_fw_update2);
    }

    /**
     * 初始化进度指示器
     */
    private void setupProgressView() {

        // 设置文字在转圈时可见
        progressView.setShowTextWhileSpinning(true);
        // 替换文字
        progressView.setText(this.getString(R.string.str_loading));

        // Switches the centre text between loading and percent. SPINNING shows the plain text
        // without a unit, and the first animated value after a spin shows a percentage with its
        // unit plus the updating tip.
        progressView.setOnAnimationStateChangedListener(state -> {
            switch (state) {
                case START_ANIMATING_AFTER_SPINNING: {
                    progressView.setTextMode(TextMode.PERCENT);
                    progressView.setUnitVisible(true);
                    tipText.setText(R.string.str_device_is_updating);
                    break;
                }
                case SPINNING: {
                    progressView.setTextMode(TextMode.TEXT);
                    progressView.setUnitVisible(false);
                }
                default: {
                    break;
                }
            }

        });
    }

    @Override
    public void onUpdateSuccess() {
        // State 2 also makes a later Back go home.
        updateState = 2;
        // 更新完成
        progressView.setValueAnimated(100, 1500);
        this.tipText.setVisibility(View.VISIBLE);
        this.tipText.setText(R.string.str_dev_update_successfully);
        Toast.makeText(appContext, R.string.str_dev_update_successfully,
                Toast.LENGTH_SHORT).show();
        gotoHomeActivity(true);
    }
}

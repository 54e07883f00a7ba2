/*
 * Maps each MQ command constant to the topic string it is sent on; every topic starts with the
 * NORVILIO. prefix.
 */
package com.norvilio.aicontrol.model;

public enum MqCommand {
    MQ_CMD_TEST("NORVILIO.Test"),
    MQ_CMD_MODE("NORVILIO.Mode"),
    MQ_CMD_SET_BRIGHTNESS("NORVILIO.SetBrightness"),
    MQ_CMD_ADJUST_BRIGHTNESS("NORVILIO.AdjustBrightness"),
    MQ_CMD_SPEED("NORVILIO.Speed"),
    MQ_CMD_NUMBER("NORVILIO.Number"),
    MQ_CMD_COLOR("NORVILIO.Color"),
    MQ_CMD_MUSIC_COLOR("NORVILIO.MusicColor"),
    MQ_CMD_MUSIC_SENSITIVITY("NORVILIO.MusicSensitivity"),
    MQ_CMD_POWER("NORVILIO.Power"),
    MQ_CMD_CHANGE_NAME("NORVILIO.ChangeName"),
    MQ_CMD_REMOVE_DEVICE("NORVILIO.RemoveDevice"),
    MQ_CMD_RGB("NORVILIO.RGB"),
    MQ_CMD_RGB_CAL("NORVILIO.RGBCal"),
    /**
     * This topic extends the MQ_CMD_RGB_CAL topic with .Exit, so the two share a prefix and differ
     * only in the suffix.
     */
    MQ_CMD_EXIT_RGB_CAL("NORVILIO.RGBCal.Exit"),
    MQ_CMD_FAVORITES("NORVILIO.Favorites"),
    MQ_CMD_ALL_FAVORITES("NORVILIO.AllFavorites"),
    MQ_CMD_SET_COLOR_TEMPERATURE("NORVILIO.SetColorTemperature"),
    MQ_CMD_DEC_COLOR_TEMPERATURE("NORVILIO.DecColorTemperature"),
    MQ_CMD_INC_COLOR_TEMPERATURE("NORVILIO.IncColorTemperature"),
    MQ_CMD_SYNC("NORVILIO.Sync"),
    MQ_CMD_TIMER("NORVILIO.Timer"),
    MQ_CMD_ALL_TIMERS("NORVILIO.AllTimers"),
    MQ_CMD_UPDATE("NORVILIO.Update"),
    /**
     * Topic spellings do not follow the constant names, as here and for MQ_CMD_EFFECT_BRIGHTNESS,
     * so look topics up through getTopic instead of deriving them from names.
     */
    MQ_CMD_DELETE_TIMER("NORVILIO.DelTimer"),
    MQ_CMD_EFFECT_BRIGHTNESS("NORVILIO.SetEffectBrightness"),
    MQ_CMD_WHITE_BRIGHTNESS("NORVILIO.SetWhiteBrightness"),
    ;

    private String topic;

    MqCommand(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}

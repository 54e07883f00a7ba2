package com.norvilio.aicontrol.entity;

/**
 * Firmware image of one slot in the check-update answer. The app reads none of it: it is passed
 * on as is, inside the MQ_CMD_UPDATE command, to the device, so its fields only carry the JSON
 * through Gson.
 */
public class FwVersionDetailEntity {
    private String md5;
    private long size;
    private String url;
}

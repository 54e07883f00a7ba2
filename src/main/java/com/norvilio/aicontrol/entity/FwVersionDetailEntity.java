/*
 * Holds a single url field filled in by Gson; with no getter, the value is reached only by
 * serializing the object again.
 */
package com.norvilio.aicontrol.entity;

/**
 * Firmware image of one slot in the check-update answer. The app reads none of it: it is passed
 * on as is, inside the MQ_CMD_UPDATE command, to the device, so its field only carries the JSON
 * through Gson.
 */
public class FwVersionDetailEntity {
    private String url;
}

/*
 * Pairs a command code with raw byte data and a listener that is told of success along with
 * returned bytes; every field can be replaced after construction.
 */
package com.norvilio.aicontrol.entity;

import com.norvilio.aicontrol.model.CommandCode;

/**
 * 命令实体
 */
public class CommandEntity {
    private CommandCode command;
    private byte[] data;

    private OnResultListener mListener;

    public CommandEntity() {
    }

    public CommandEntity(CommandCode command, byte[] data, OnResultListener listener) {
        this.command = command;
        // The array is stored as given, so later changes by the caller are seen through getData.
        this.data = data;
        mListener = listener;
    }

    public CommandCode getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public OnResultListener getOnResultListener() {
        return mListener;
    }

    public void setCommand(CommandCode command) {
        this.command = command;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }


    /**
     * Called with a success flag and the bytes that came back with the result.
     */
    public interface OnResultListener {
        void onResult(boolean success, byte[] data);
    }
}

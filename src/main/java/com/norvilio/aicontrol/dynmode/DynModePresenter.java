package com.norvilio.aicontrol.dynmode;

import com.norvilio.aicontrol.base.Startable;

/**
 * 动态模式逻辑接口
 */
public interface DynModePresenter extends Startable {

    /**
     * 设置对应的收藏模式参数
     * @param slot 插槽
     * @param fav 参数
     */
    void setFavoriteValue(int slot, int fav);

    /**
     * 设置速度
     * @param release 是否松手了
     * @param speed 速度值
     */
    void setSpeed(boolean release, int speed);

    /**
     * 设置音乐模式颜色
     * @param sysRgb RGB颜色
     */
    void setMusicColor(int sysRgb);

    /**
     * 设置音乐模式灵敏度
     * @param release 是否松手了
     * @param sensitivity 灵敏度
     */
    void setMusicSensitivity(boolean release, int sensitivity);

    /**
     * 设置当前模式
     * @param mode 模式
     */
    void setMode(int mode);

    /**
     * 设置亮度
     * @param release 是否松手了
     * @param brightness 亮度
     */
    void setBrightness(boolean release, int brightness);

}

/*
 * Lets the presenter set the status bar, morning and afternoon row texts.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import com.studio.weather.forecast.ui.base.BaseView;

interface NotificationSettingView extends BaseView {
    void setStatusBarText(String text);

    void setAfternoonTimeText(String text);
    void setMorningTimeText(String text);
}

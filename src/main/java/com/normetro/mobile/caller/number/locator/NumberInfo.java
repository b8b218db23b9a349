package com.normetro.mobile.caller.number.locator;

/**
 * Holds one row of mobileNumberfinder, filled by NumberDatabase.getNumberInfo. The latitude field
 * holds column lat and the longitude field holds column lang.
 */
public class NumberInfo {
    int iconValue;
    String operatorName, stateName, longitude, latitude;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getIconValue() {
        return iconValue;
    }

    public void setIconValue(int iconValue) {
        this.iconValue = iconValue;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}

/*
 * Parcelable entry for one device test, holding an id key, an image file name, a localized title
 * and a status string. getDeviceList builds the fixed catalogue of tests once and caches it in a
 * static list, so every caller shares the same instances. setTestStatus changes an entry in place.
 * Instances pass between components through the parcel constructor and writeToParcel, which must
 * handle the four fields in the same order.
 */
package com.zenvotra.tradeinsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.api.TradeInManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceModel implements Parcelable {

    public static final String TAG = DeviceModel.class.getName();
    public String imageUri;
    public String name;
    public String id;
    public String testStatus;


    /**
     * Shared cache that getDeviceList fills on its first build. Nothing here clears it, so status
     * changes made on its entries persist for the life of the process.
     */
    private static List<DeviceModel> deviceList = new ArrayList<>();


    public DeviceModel(String id, String imageUri, String name, String testStatus) {
        this.id = id;
        this.imageUri = imageUri;
        this.name = name;
        this.testStatus = testStatus;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, imageUri, name,
     * testStatus. Changing one side without the other would silently swap values, since all four
     * are strings.
     */
    protected DeviceModel(Parcel in) {
        id = in.readString();
        imageUri = in.readString();
        name = in.readString();
        testStatus = in.readString();
    }

    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    /**
     * Returns the cached list when it has entries. Otherwise it builds twelve entries with an
     * empty status, stores them and returns that same list object. Titles are resolved from string
     * resources only on this first build, so a later locale change is not reflected while the
     * process lives. TradeInManager.getAppContext() must already be usable at the first call.
     */
    public static List<DeviceModel> getDeviceList() {
        if(!deviceList.isEmpty()) return deviceList;

        List<DeviceModel> model = new ArrayList<>();
        model.add(new DeviceModel("volume_up", "zenvotra_trade_in_automated_test_volumeup.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_volume_up_title), ""));
        model.add(new DeviceModel("volume_down", "zenvotra_trade_in_automated_test_volumedown.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_volume_down_title), ""));
        model.add(new DeviceModel("back_button", "zenvotra_trade_in_automated_test_backbutton.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_back_button_title), ""));
        // This entry has an empty image file name.
        model.add(new DeviceModel("power_button", "", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_power_button_title), ""));
        model.add(new DeviceModel("screen_game", "zenvotra_trade_in_automated_test_touchscreen.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_screen_game_title), ""));
        model.add(new DeviceModel("front_camera", "zenvotra_trade_in_automated_test_camera.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_front_camera_title), ""));
        model.add(new DeviceModel("back_camera", "zenvotra_trade_in_automated_test_camera.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_back_camera_title), ""));
        model.add(new DeviceModel("wifi", "zenvotra_trade_in_automated_test_wifi.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_wifi_title), ""));
        model.add(new DeviceModel("sim", "zenvotra_trade_in_automated_test_sim.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_sim_title), ""));
        model.add(new DeviceModel("kapasitas", "zenvotra_trade_in_automated_test_kapasitas.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_kapasitas_title), ""));
        model.add(new DeviceModel("accelerometer", "zenvotra_trade_in_automated_test_accelerometer.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_accelerometer_title), ""));
        model.add(new DeviceModel("secondary_screen", "zenvotra_trade_in_automated_test_touchscreen.png", TradeInManager.getAppContext().getString(R.string.zenvotra_trade_in_secondary_screen_title), ""));

        deviceList = model;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns this so a change can be chained, e.g. getDeviceList().get(0).setTestStatus(s).
     */
    public DeviceModel setTestStatus(String status) {
        testStatus = status;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imageUri);
        dest.writeString(name);
        dest.writeString(testStatus);
    }


}

/*
 * Chains three list dialogs to choose a province, a city and an area from assets/region.json. Gson
 * parses the file into Province and City on the first show, and the result is cached. Each pick's
 * click handler opens the next level for the chosen item. The final area click stores the three
 * names and passes them, joined, to the listener. dialog holds the most recent list so destroy can
 * close it.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Desc: 省、市、区选择: 依次在列表里选省、市、区 (地区表为 assets/region.json), 选完交给 OnCheckListener
 */
public class OptionPickerViewWrapper {

    public interface OnCheckListener {
        /** address: 省市区连在一起 */
        void onCheck(String address);
    }

    private final Context context;
    /**
     * Null until the first show; after that the file is not read again.
     */
    private List<Province> provinces;
    private OnCheckListener onCheckListener;
    private AlertDialog dialog;
    private String province;
    private String city;
    private String region;

    public OptionPickerViewWrapper(Context context) {
        this.context = context;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void show() {
        if (provinces == null) {
            // Read on the calling thread; try-with-resources closes the reader even if parsing
            // fails.
            try (Reader in = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8")) {
                provinces = new Gson().fromJson(in, new TypeToken<List<Province>>() {
                }.getType());
            } catch (IOException e) {
                // A missing or unreadable file surfaces as an unchecked exception from show.
                throw new UncheckedIOException(e);
            }
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
        }
        pick("选择省份", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is the index into provinces, since names was built in the same order.
                showCities(provinces.get(which));
            }
        });
    }

    private void showCities(final Province p) {
        String[] names = new String[p.city.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = p.city.get(i).name;
        }
        pick("选择城市", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                showRegions(p, p.city.get(which));
            }
        });
    }

    private void showRegions(final Province p, final City c) {
        // Areas are plain strings in the JSON, so they are listed directly.
        final String[] names = c.area.toArray(new String[0]);
        pick("选择区域", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                province = p.name;
                city = c.name;
                // The three fields change only when all three steps complete; show never reads
                // values set through the setters.
                region = names[which];
                if (onCheckListener != null) {
                    // Names are joined without separators, so "A", "B" and "C" become "ABC".
                    onCheckListener.onCheck(province + city + region);
                }
            }
        });
    }

    private void pick(String title, String[] names, DialogInterface.OnClickListener listener) {
        // Each new list replaces the dialog reference, and an item click closes the current list.
        dialog = new AlertDialog.Builder(context).setTitle(title).setItems(names, listener).show();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void destroy() {
        // Only the most recently shown list is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Field names must match the JSON keys (name, city, area) for Gson to fill them.
     */
    private static class Province {
        String name;
        List<City> city;
    }

    private static class City {
        String name;
        List<String> area;
    }
}

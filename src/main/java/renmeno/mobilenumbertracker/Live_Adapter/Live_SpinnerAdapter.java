/*
 * Binds each Live_SpinnerModel in the list to a row inflated from the layout passed in. The closed
 * spinner and its drop-down share one builder, so both look alike. A row handed back for reuse is
 * filled again rather than inflated anew.
 */
package renmeno.mobilenumbertracker.Live_Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import renmeno.mobilenumbertracker.Live_Model.Live_SpinnerModel;
import renmeno.mobilenumbertracker.R;

/**
 * Shows each country of the spinner, closed and in its drop-down, as a row of the given layout
 * holding the entry's dialing code and name.
 */
public class Live_SpinnerAdapter extends ArrayAdapter<Live_SpinnerModel> {

    /**
     * Layout inflated for every new row; it must hold TextViews with ids spinner_code and
     * spinner_name, or the casts and setText calls in getCustomView fail.
     */
    private final int resource;

    public Live_SpinnerAdapter(Context context, int resource, ArrayList<Live_SpinnerModel> spinnerList, Resources res) {
        super(context, resource, spinnerList);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, since every row comes from this one layout; attachToRoot
        // false leaves attaching to the parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Live_SpinnerModel model = getItem(position);
        ((TextView) row.findViewById(R.id.spinner_code)).setText(model.getCode());
        ((TextView) row.findViewById(R.id.spinner_name)).setText(model.getName());
        return row;
    }
}

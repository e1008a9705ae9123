/*
 * Turns a layout resource ID and its inflated root view into a binding for the one layout this
 * module registers. The layout ID is first mapped to a local index, the root view's tag is then
 * checked, and only the expected tag yields a binding. getLayoutId maps that same tag string back
 * to the layout ID.
 */
package com.norrovex.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.raltenia.RalteNiaFragmentBindingImpl;

/**
 * Data-binding mapper of the norrovex base module: its one binding layout, fragment_channelpopad.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTCHANNELPOPAD = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channelpopad, LAYOUT_FRAGMENTCHANNELPOPAD);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it lacks, so any layout not put in the static
        // block skips the tag check and gets null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_FRAGMENTCHANNELPOPAD) {
                // A tag other than "layout/fragment_channelpopad_0" throws instead of returning
                // null.
                if ("layout/fragment_channelpopad_0".equals(tag)) {
                    return new RalteNiaFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_channelpopad is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_channelpopad_0".equals(tag) ? R.layout.fragment_channelpopad : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only local ID 0 has a name, "_all"; every other ID gives null.
        return localId == 0 ? "_all" : null;
    }
}

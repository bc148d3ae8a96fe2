package com.lannoren.appmakerstorenative.utils;

import android.os.Bundle;

/**
 * The arguments of a gadget screen: the gadget and the row whose children it shows.
 */
public class GadgetParamBundle {
    private static final String GADGET_ID = "gadget_id";
    private static final String PARENT_ID = "parent_id";

    public static Bundle create(long gadgetId, long parentId) {
        Bundle bundle = new Bundle();
        bundle.putLong(GADGET_ID, gadgetId);
        bundle.putLong(PARENT_ID, parentId);
        return bundle;
    }

    public static long getGadgetId(Bundle bundle) {
        return bundle.getLong(GADGET_ID);
    }

    public static long getParentId(Bundle bundle) {
        return bundle.getLong(PARENT_ID);
    }
}

/*
 * Flattens a view hierarchy and reports each view's class, identity, parent and bounds to a
 * listener as Record objects. getAllChildViews produces the list, and collectViewRecords walks it
 * and ends with a null record as a completion signal.
 */
package com.bravonor.game.adsdk.Utils;

import android.view.View;
import android.view.ViewGroup;

import com.bravonor.game.adsdk.bean.NativeElementData;
import com.bravonor.game.adsdk.bean.Record;
import com.bravonor.game.adsdk.global.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

public class ViewTreeUtil {
    /**
     * Depth-first, pre-order walk that excludes the root: a root with children A (holding A1) and
     * B yields [A, A1, B], and a non-ViewGroup yields an empty list.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> childList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                childList.add(child);
                childList.addAll(getAllChildViews(child));
            }
        }
        return childList;
    }
    public static void collectViewRecords(List<View> allChildViews, NativeElementData.RecordListener recordListener){
        //遍历所有子View
        for (int i = 0; i < allChildViews.size(); i++) {
            Record record = new Record();
            final String widget = allChildViews.get(i).toString();
            String parent = allChildViews.get(i).getParent().toString();
            // Relies on View.toString's usual form of class name, then '{', then an identity hash
            // and a space. The name is the text before '{', and both ids are the hash text that
            // follows it.
            record.setWidgetName(widget.substring(0, widget.indexOf("{")));
            record.setParentID(parent.substring(parent.indexOf("{") + 1, parent.indexOf(" ")));
            record.setWidgetID(widget.substring(widget.indexOf("{") + 1, widget.indexOf(" ")));
            record.setWindowH(GlobalConstants.Height);
            record.setWindowW(GlobalConstants.Width);
            record.setLeft(allChildViews.get(i).getLeft());
            record.setTop(allChildViews.get(i).getTop());
            record.setRight(allChildViews.get(i).getRight());
            record.setBottom(allChildViews.get(i).getBottom());
            // Bounds are in the parent's coordinates, so width and height are simple differences:
            // left 10 and right 110 give a width of 100.
            record.setWidth(allChildViews.get(i).getRight()-allChildViews.get(i).getLeft());
            record.setHeight(allChildViews.get(i).getBottom()-allChildViews.get(i).getTop());
            recordListener.record(record,i,allChildViews.size());
            // After the last view, the listener also receives record(null, size, size) as an end
            // marker; an empty list produces no callbacks at all.
            if (i==allChildViews.size()-1){
                recordListener.record(null,allChildViews.size(),allChildViews.size());
            }
        }
    }
}

// Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime, not served by the registry).
package androidx.databinding;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates binding layouts and creates their binding objects through the app's mapper.
 */
public class DataBindingUtil {
    private static DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    /**
     * Inflates layoutId and binds its root; when attached to parent, binds the views added to parent.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflateLayout(inflater, layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /**
     * A binding layout keeps its {@code <layout>} root (and any {@code <data>} block) in the compiled
     * file, as no data-binding compiler strips them: the parser is moved past them, so the inflater
     * starts at the first view.
     */
    private static View inflateLayout(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        final Resources res = inflater.getContext().getResources();
        final int skip = eventsBeforeRootView(res, layoutId);
        final XmlResourceParser parser = res.getLayout(layoutId);
        try {
            for (int i = 0; i < skip; i++) {
                parser.next();
            }
            return inflater.inflate(parser, parent, attachToParent);
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e.getMessage(), e);
        } finally {
            parser.close();
        }
    }

    /**
     * How many parser events come before the root view: 0 for a plain layout, else up to the
     * {@code <layout>} start tag or the end of its {@code <data>} block.
     */
    private static int eventsBeforeRootView(Resources res, int layoutId) {
        final XmlResourceParser p = res.getLayout(layoutId);
        try {
            int count = 0;
            int skip = 0;
            int dataDepth = -1;
            int type;
            while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
                count++;
                if (dataDepth >= 0) {
                    if (type == XmlPullParser.END_TAG && p.getDepth() == dataDepth) {
                        dataDepth = -1;
                        skip = count;
                    }
                } else if (type == XmlPullParser.START_TAG) {
                    if ("layout".equals(p.getName()) && p.getDepth() == 1) {
                        skip = count;
                    } else if ("data".equals(p.getName()) && p.getDepth() == 2) {
                        dataDepth = p.getDepth();
                    } else {
                        return skip;
                    }
                }
            }
            return skip;
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e.getMessage(), e);
        } finally {
            p.close();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, roots, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(component, parent.getChildAt(endChildren - 1), layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }
}

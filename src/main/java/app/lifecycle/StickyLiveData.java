/*
 * A MutableLiveData whose observe registers the observer normally and then uses reflection to copy
 * the value of LiveData's field g into the new observer wrapper's mLastVersion field. It finds the
 * wrapper by calling the declared get(Object) method on the object in LiveData's field b. Any
 * failure in that copy is swallowed, so registration still succeeds when the reflected fields or
 * methods are absent.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class StickyLiveData extends MutableLiveData {

    /**
     * super.observe must run first, because syncLastVersion looks up an entry keyed by this
     * observer and throws when it finds none.
     */
    @Override
    public final void observe(final LifecycleOwner owner, final Observer observer) {
        super.observe(owner, observer);

        try {
            syncLastVersion(observer);
        } catch (Exception e) {
            // 某些字段不存在或访问失败会抛出异常，忽略即可
        }
    }

    public final void syncLastVersion(final Observer observer) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class<? super StickyLiveData> parentClass = LiveData.class;
        
        Field observersField = parentClass.getDeclaredField("b");
        observersField.setAccessible(true);
        Object observers = observersField.get(this);
        Method getMethod = observers.getClass().getDeclaredMethod("get", Object.class);
        getMethod.setAccessible(true);
        Object entry = getMethod.invoke(observers, observer);
        // A lookup result that is not a Map.Entry is treated like a missing entry and ends in the
        // NullPointerException below.
        Object observerWrapper = (entry instanceof Map.Entry) ? ((Map.Entry<?, ?>) entry).getValue() : null;
        if (observerWrapper == null) {
            throw new NullPointerException("ObserverWrapper不能为空");
        }
        // mLastVersion is looked up only on the wrapper class's direct superclass, so any other
        // class layout raises NoSuchFieldException.
        Field mLastVersionField = observerWrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
        mLastVersionField.setAccessible(true);

        Field versionField = parentClass.getDeclaredField("g");
        versionField.setAccessible(true);
        Object version = versionField.get(this);

        mLastVersionField.set(observerWrapper, version);
    }
}

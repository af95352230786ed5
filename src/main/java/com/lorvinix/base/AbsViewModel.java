package com.lorvinix.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zf.windpower.core.data.BaseRepository;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A view model that creates its repository, the type argument, itself and disposes the
 * repository's requests when it is cleared.
 */
public class AbsViewModel<T extends BaseRepository> extends AndroidViewModel {

    protected T mRepository;

    public AbsViewModel(@NonNull Application application) {
        super(application);
        mRepository = newInstance(typeArgument(getClass(), AbsViewModel.class));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository != null) {
            mRepository.unDisposable();
        }
    }

    /**
     * The class given as type argument to base by the nearest generic superclass of type.
     */
    @SuppressWarnings("unchecked")
    static <C> Class<C> typeArgument(Class<?> type, Class<?> base) {
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == base) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class ? (Class<C>) argument : null;
            }
        }
        return null;
    }

    private static <C> C newInstance(Class<C> type) {
        try {
            return type == null ? null : type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }
}

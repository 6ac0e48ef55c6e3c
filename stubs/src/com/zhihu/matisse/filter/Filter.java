// Stand-in for Matisse's Filter (com.zhihu.matisse.filter): a rule the picker applies to each offered file; a file
// the filter refuses (a non-null IncapableCause) is not picked and the cause is told to the user.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    /** 本过滤器管的类型 */
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);
}

/*
 * Builds a Guava Converter between an enum and its ordinal. The stored integers follow declaration
 * order, so reordering or inserting constants changes what saved numbers mean.
 */
package com.zalbetia.mobile.common;

import android.support.annotation.Nullable;

import com.google.common.base.Converter;

public class EnumUtils {

    public static <E extends Enum<?>> Converter<E, Integer> createEnumToIntegerConverter(final Class<E> e){
        return new Converter<E, Integer>() {

            private final Class<E> enumClass = e;

            @SuppressWarnings("unused")
            @Override
            protected E doBackward(@Nullable Integer integer) {
                return integerToEnum(integer);
            }

            @Nullable
            @Override
            protected Integer doForward(@Nullable E e) {
                return enumToInteger(e);
            }

            @Nullable
            protected Integer enumToInteger(@Nullable E e) {
                return e != null ? e.ordinal() : null;
            }

            @Nullable
            protected E integerToEnum(@Nullable Integer i) {
                if (i != null) {
                    E[] consts = enumClass.getEnumConstants();
                    // Indexes the declared constants; for an enum {A, B}, 1 gives B while 2 or -1
                    // give null instead of throwing.
                    return i >= 0 && i < consts.length ? consts[i] : null;
                }
                return null;
            }
        };
    }


}

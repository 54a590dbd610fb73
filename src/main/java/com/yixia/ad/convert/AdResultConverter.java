/*
 * Turns an ad response's idea list into the caller's ad type.
 */
package com.yixia.ad.convert;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

public interface AdResultConverter<T> {
    T convert(List<XResponseEntity.XIdeaEntity> entities);
}

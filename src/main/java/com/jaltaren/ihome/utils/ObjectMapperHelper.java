/*
 * Lazily creates one shared Jackson ObjectMapper that ignores unknown JSON fields instead of
 * failing on them.
 */
package com.jaltaren.ihome.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共用的Jackson ObjectMapper，忽略未知字段
 */
public class ObjectMapperHelper {
    private static ObjectMapper mapper;

    /**
     * Because the method is synchronized, racing threads still create only one mapper.
     */
    public static synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return mapper;
    }
}

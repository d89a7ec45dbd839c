package com.lorrafen.stability.resources

/**
 * Byte size units.
 */
internal enum class ByteUnit {

    BYTES {
        override fun convert(value: Long): Long {
            // Decimal megabytes with integer division. For example, 1_999_999 gives 1, and
            // anything below 1_000_000 gives 0.
            return value / 1_000_000
        }
    },

    KILOBYTES {
        override fun convert(value: Long): Long {
            return value / 1_000
        }
    },

    MEGABYTES {
        override fun convert(value: Long): Long {
            return value
        }
    };

    /**
     * Converts a value given in this unit to megabytes.
     */
    abstract fun convert(value: Long): Long

    companion object
}

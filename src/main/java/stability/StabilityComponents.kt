package stability

// The device stability readings (memory, disk, threads, visibility), under the name that this package's callers import.
typealias StabilityComponents = com.lorrafen.stability.core.StabilityService

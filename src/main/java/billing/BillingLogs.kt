package billing

// The billing logger, under the name that this package's callers import.
typealias BillingLogs = com.lorrafen.billing.module.BillingModule

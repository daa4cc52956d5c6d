package zalvevo

import org.koin.core.module.Module

inline fun createModule(
    createdAtStart: Boolean = false,
    allowOverride: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    // Creates the builder with the given flags, then runs moduleDeclaration on it before returning
    // it.
    // Koin 3.5 modules always allow overriding, so allowOverride needs no flag of its own.
    return Module(createdAtStart).also(moduleDeclaration)
}

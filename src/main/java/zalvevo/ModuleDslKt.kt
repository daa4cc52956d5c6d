package zalvevo

import modules.ModuleBuilder

inline fun createModule(
    createdAtStart: Boolean = false,
    allowOverride: Boolean = false,
    moduleDeclaration: ModuleBuilder.() -> Unit
): ModuleBuilder {
    // Creates the builder with the given flags, then runs moduleDeclaration on it before returning
    // it.
    return ModuleBuilder(createdAtStart = createdAtStart, allowOverride = allowOverride).also(moduleDeclaration)
}

package unnamed;

/** A one-value setter that MainScreenLambda hands to the settings screen (a BoundFunctionReference). Raw, as Kotlin's function references implement the function types. */
interface ValueSetter extends kotlin.jvm.functions.Function1 {
}

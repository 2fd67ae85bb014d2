package unnamed;

/** A function reference, as MainScreenLambda remembers the view model's setters. Raw, as Kotlin's function references implement the function types. */
interface ReferencedFunction extends kotlin.reflect.KFunction {
}

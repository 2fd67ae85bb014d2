package unnamed;

/** A two-value callback: a composable lambda of (Composer, changed), or the template setter (a BoundBiFunctionReference). Raw, as Kotlin's function references implement the function types. */
interface BiCallback extends kotlin.jvm.functions.Function2 {
}

// Stand-in for the one annotation that the annotations library brought by Kotlin's stdlib lacks.
package org.jetbrains.annotations;

public @interface Unmodifiable {
}

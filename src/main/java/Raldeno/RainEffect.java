// RainEffect: the rain drops drawn over rainy levels (Application.rain); PathData under the name
// the race scene uses.
package Raldeno;

public final class RainEffect extends PathData {
}

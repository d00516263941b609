// Stand-in for an unidentified library type (merged library code under an app name): compile-only.
package app.work.model;

public class PositionTabField {
}

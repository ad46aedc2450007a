/*
 * Declares an empty abstract base class that has no members or behaviour.
 */
package saas.ott.smarttv.ui.home.utils;

public abstract class HomeUtilsBase {
}

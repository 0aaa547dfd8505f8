/* Stand-in for the uni-app runtime (offline SDK): the page's description of a component. */
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}

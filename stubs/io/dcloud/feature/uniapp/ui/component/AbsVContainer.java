/* Stand-in for the uni-app runtime (offline SDK): the page container a component is placed in. */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}

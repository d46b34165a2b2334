/*
 * Three scroll states, Idle, Dragging and Settling, that the pager listener receives.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.common

sealed class Info_RVPageScrollState {

    class Idle : Info_RVPageScrollState()

    class Dragging : Info_RVPageScrollState()

    class Settling() : Info_RVPageScrollState()

}

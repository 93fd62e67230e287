/*
 * Tracks which HTML list, if any, the changelog builder has open.
 */
package net.jalbetro.apps.notificationagenda.app;

enum ListStyle {
	NONE,
	ORDERED,
	UNORDERED
}

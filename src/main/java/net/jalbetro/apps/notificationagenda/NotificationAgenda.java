/*
 * Declares an empty final class that has no members or behavior.
 */
package net.jalbetro.apps.notificationagenda;

public final class NotificationAgenda {
}

/*
 * Declares an empty class in the sync package with no members or behavior.
 */
package com.dalrovia.core.sync

class SyncManager

/*
 * Declares an empty RoleManager class with no members or behavior.
 */
package com.dalrovia.core.auth

class RoleManager

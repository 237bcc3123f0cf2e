/*
 * Declares a class with no constructor parameters and no members.
 */
package com.dalrovia.core.common

class SharedModels

/*
 * Declares a singleton object that currently holds no members.
 */
package com.dalrovia.core.common

object Constants

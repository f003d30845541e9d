/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

class FulTreeViewModel$1_2 {}

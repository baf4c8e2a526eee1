/*
 * Lifecycle flag: Setup makes the renderer rebuild on its next frame; Running draws.
 */
package com.lanravo.livewallpaper.waterpro;

enum State { Setup, Running }

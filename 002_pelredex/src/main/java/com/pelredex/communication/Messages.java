/*
 * A typed list of Message objects; @Vetoed stops CDI from managing the class itself.
 */
package com.pelredex.communication;

import java.util.ArrayList;

import javax.enterprise.inject.Vetoed;

@Vetoed
public class Messages extends ArrayList<Message> {
}

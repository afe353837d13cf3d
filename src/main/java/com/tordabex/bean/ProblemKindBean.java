/*
 * Pairs a public int id with problem_text. The only constructor sets both, and either can be
 * reassigned directly later.
 */
package com.tordabex.bean;

public class ProblemKindBean {
    public int id;
    public String problem_text;

    public ProblemKindBean(int id, String problem_text) {
        this.id = id;
        this.problem_text = problem_text;

    }
}

package app.core;

/**
 * A task on files that the app reaches only with extra access (a protected folder); the ADB
 * guide it asks for starts out unanswered (result false).
 */
public class ElevatedTask extends AppController {
}

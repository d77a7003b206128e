CREATE TABLE titles (category TEXT NOT NULL, page INTEGER NOT NULL);
INSERT INTO titles (category, page) VALUES
('Chicken Karahi', 1),
('Chicken Karahi', 2),
('Chicken Karahi', 3),
('Chicken Karahi', 4),
('Chicken Karahi', 5),
('Chicken Karahi', 6),
('Chef''s Special', 1),
('Chef''s Special', 2),
('Chef''s Special', 3),
('Biryani', 1),
('Biryani', 2),
('Biryani', 3),
('Biryani', 4);
